package com.selsatix.pkk.model.modules;

import com.selsatix.pkk.PkkApplication;

import java.util.List;

public class Modules {
	
	public static List<Object> testModules = null;
	
	private Modules() {
	}

	/**
	 * Only PkkModule is listed here; the other modules are reached through the INCLUDES of its
	 * adapter.
	 */
	public static Object[]  list(PkkApplication app) {
        return new Object[]{
                new PkkModule(app)
        };
    }
}
