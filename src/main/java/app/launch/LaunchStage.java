package app.launch;

/**
 * Startup stages at which registered launch tasks are run.
 */
public enum LaunchStage {
    /**
     * Each constant gets its own empty task list when LaunchScheduler loads.
     */
    ATTACH_BASE_CONTEXT,
    ON_CREATE_BEFORE_ROOT_TEST,
    ON_CREATE_AFTER_ROOT_TEST,
    AFTER_AGREE_PRIVACY
}
