/*
 * Tests LaunchScheduler by registering Probe tasks, which count their runs, into the scheduler's
 * static per-stage lists; each Probe names a stage and a process type. One test runs a single
 * stage directly. The other goes through BaseActivity.onAppCreated with ShadowBuild tags that make
 * the root test fail or pass. The lists are static, so every probe is removed after each test to
 * keep counts from leaking into later tests.
 */
package app.launch;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import app.core.BaseActivity;

/** Launch tasks run by stage, only in the process they name, and after the root test only on a device that passes it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchSchedulerTest {

    /**
     * Every probe made by probe() is kept here so that unregister can take it back out.
     */
    private final List<Probe> probes = new ArrayList<>();

    @After
    public void unregister() {
        // Each probe is removed from the list of its own stage, the key it was registered under.
        for (Probe probe : probes) {
            ((List<?>) LaunchScheduler.tasksByStage.get(probe.stage)).remove(probe);
        }
    }

    @Test
    public void aStageRunsTheTasksOfThisProcessOnly() {
        Application app = RuntimeEnvironment.getApplication();
        Probe main = probe(LaunchStage.ON_CREATE_AFTER_ROOT_TEST, ProcessType.MAIN);
        Probe all = probe(LaunchStage.ON_CREATE_AFTER_ROOT_TEST, ProcessType.ALL);
        Probe web = probe(LaunchStage.ON_CREATE_AFTER_ROOT_TEST, ProcessType.WEB);
        Probe otherStage = probe(LaunchStage.ATTACH_BASE_CONTEXT, ProcessType.ALL);

        // Only that stage's probes for MAIN or ALL run in this process; the WEB probe and the
        // other stage's probe are skipped.
        LaunchScheduler.runWorkTimeTasks2(app, LaunchStage.ON_CREATE_AFTER_ROOT_TEST);

        assertEquals(1, main.runs);
        assertEquals(1, all.runs);
        assertEquals(0, web.runs);
        assertEquals(0, otherStage.runs);
    }

    @Test
    public void onARootedDeviceTheStagesAfterTheRootTestDontRun() {
        BaseActivity app = (BaseActivity) RuntimeEnvironment.getApplication();
        Probe before = probe(LaunchStage.ON_CREATE_BEFORE_ROOT_TEST, ProcessType.ALL);
        Probe after = probe(LaunchStage.ON_CREATE_AFTER_ROOT_TEST, ProcessType.ALL);

        // With "test-keys" the root test fails: the stage before it runs, while the stage after it
        // is skipped.
        ShadowBuild.setTags("test-keys");
        app.onAppCreated();
        assertEquals(1, before.runs);
        assertEquals(0, after.runs);

        // With "release-keys" both stages run, so across the two calls the before probe reaches 2
        // runs and the after probe 1.
        ShadowBuild.setTags("release-keys");
        app.onAppCreated();
        assertEquals(2, before.runs);
        assertEquals(1, after.runs);
    }

    private Probe probe(LaunchStage stage, ProcessType process) {
        Probe probe = new Probe(stage, process);
        probes.add(probe);
        // Registration files the probe under getStage(), so the stage must be set before this
        // call.
        LaunchScheduler.register(probe);
        return probe;
    }

    private static final class Probe extends LaunchTask {
        final LaunchStage stage;
        final ProcessType process;
        int runs;

        Probe(LaunchStage stage, ProcessType process) {
            this.stage = stage;
            this.process = process;
        }

        @Override
        public LaunchStage getStage() {
            return stage;
        }

        @Override
        public ProcessType getProcessType() {
            return process;
        }

        @Override
        public String getName() {
            return "Probe " + stage + " " + process;
        }

        @Override
        public void onExecute(Application application) {
            // Counts calls, so a test can tell whether and how often its stage ran it.
            runs++;
        }
    }
}
