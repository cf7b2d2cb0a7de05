package callbacks;

import java.io.IOException;

import app.download.BaseCallback;
import app.download.HttpHelper;
import app.garvira.DispatchTask;
import app.garvira.EditorCallbackRunnable;
import app.text.TextCallback;
import network.ErrorType;
import okhttp3.Call;
import okhttp3.Response;
import util.ThreadUtils;

/**
 * A request callback that reads the response body as text and hands it, or the failure, to a
 * TextCallback on the main thread (EditorCallbackRunnable's and DispatchTask's TextCallback
 * cases).
 */
public class TextCallbackWrapper extends BaseCallback {

    /** The kind that both dispatchers route to a TextCallback (their default case). */
    private static final int TEXT_CALLBACK_KIND = 100;

    public final TextCallback callback;

    public TextCallbackWrapper(TextCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleRealResponse2(Call call, Response response) {
        super.handleRealResponse2(call, response);
        String text = HttpHelper.readBody(response);
        ThreadUtils.runOnMainThread(new EditorCallbackRunnable(TEXT_CALLBACK_KIND, callback, text));
    }

    @Override
    public void handleFailed2(Call call, Response response, ErrorType errorType, IOException e) {
        super.handleFailed2(call, response, errorType, e);
        ThreadUtils.runOnMainThread(new DispatchTask(TEXT_CALLBACK_KIND, callback, errorType));
    }
}
