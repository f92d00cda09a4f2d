package com.selsatix.pkk.model.modules;

import com.selsatix.pkk.PkkApplication;

import java.util.ArrayList;
import java.util.List;

public class Modules {
	
	public static List<Object> testModules = null;
	
	private Modules() {
	}

	/**
	 * PkkModule, then any testModules (set before the application starts); the other modules
	 * are reached through the INCLUDES of PkkModule's adapter.
	 */
	public static Object[]  list(PkkApplication app) {
        List<Object> modules = new ArrayList<Object>();
        modules.add(new PkkModule(app));
        if (testModules != null) modules.addAll(testModules);
        return modules.toArray();
    }
}
