/*
 * Base for activities that need their own Dagger graph: it extends the application graph with the
 * modules returned by getGraphModules, injects this activity from it (the base class skips
 * injection for these), and lets fragments or other objects inject from it until onDestroy clears
 * it.
 */
package com.selsatix.pkk.ui.activities;

import android.os.Bundle;

import com.selsatix.pkk.PkkApplication;

import dagger.ObjectGraph;

import java.util.List;

abstract public class PkkBaseGraphActivity extends PkkBaseActivity {

    private ObjectGraph _activityObjectGraph;

    abstract protected List<Object> getGraphModules();

    public void injectIntoGraph(Object object) {
        // Valid only between onCreate and onDestroy; outside that window the graph is null.
        _activityObjectGraph.inject(object);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activityObjectGraph = PkkApplication.get().getObjectGraph().plus(getGraphModules().toArray());
        _activityObjectGraph.inject(this);
    }

    @Override
    protected void onDestroy() {
        _activityObjectGraph = null;
        super.onDestroy();
    }
}
