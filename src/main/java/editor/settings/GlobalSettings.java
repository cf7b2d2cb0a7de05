/*
 * Root settings store under the prefix GlobalSettings; its static initializer attaches
 * CodeEditorSettings and the server config as children, so first use of this class also sets those
 * up.
 */
package editor.settings;

import app.config.AppConfigs;
import keyvalue.BasicKeyValue;

public final class GlobalSettings extends BasicKeyValue
{
    public static final GlobalSettings INSTANCE;
    public static boolean initialized;
    
    @Override
    public final String getPrefix() {
        return "GlobalSettings";
    }
    
    static {
        INSTANCE = new GlobalSettings();
        INSTANCE.addChild(GlobalSettings.INSTANCE);
        INSTANCE.addChild(CodeEditorSettings.INSTANCE);
        INSTANCE.addChild(AppConfigs.serverConfig.getConfig());
    }
}
