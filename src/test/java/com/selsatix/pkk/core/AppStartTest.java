/*
 * Checks the application's start and its hidden commands. After start, the dependency graph hands
 * out shared singletons, a fresh session has both tokens, and the app-open counter stands at 1.
 * The hidden text commands switch simulated network failure on and off, each time with a toast.
 */
package com.selsatix.pkk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.entities.AppSession;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dagger.ObjectGraph;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationBuildsItsGraphAndEnsuresTokens() {
        // The runner creates the application before the test, so its start-up work has already run
        // once; this is why the open count below is 1.
        PkkApplication app = (PkkApplication) RuntimeEnvironment.getApplication();
        ObjectGraph graph = app.getObjectGraph();

        // Singletons are shared; a graph activity's plus() links every root injection.
        assertSame(graph.get(UserSession.class), graph.get(UserSession.class));
        // plus() with no modules must still build a child graph.
        assertNotNull(graph.plus());

        AppSession session = new AppSession();
        // A newly constructed session already holds non-empty tokens, so the start has stored
        // them.
        assertFalse(session.getSessionToken().isEmpty());
        assertFalse(session.getClientToken().isEmpty());
        assertEquals(1, PkkSharedPreferencesUtils.getIntPref("appOpenCount"));
    }

    @Test
    public void hiddenCommandsToggleSimulatedNetworkFailure() {
        // The mixed-case and lower-case commands both match, so matching ignores case for these;
        // pkktnx is not a command and leaves no new toast text to check.
        assertTrue(PkkApplication.textDoesUpdateAppPreference("PkkTNN"));
        assertEquals("simulate network failure", ShadowToast.getTextOfLatestToast());
        assertTrue(PkkApplication.textDoesUpdateAppPreference("pkktny"));
        assertEquals("no longer simulate network failure", ShadowToast.getTextOfLatestToast());
        assertFalse(PkkApplication.textDoesUpdateAppPreference("pkktnx"));
    }
}
