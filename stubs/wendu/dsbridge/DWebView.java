// Stand-in for DSBridge's DWebView (wendu.dsbridge), which is not served on Maven Central: a WebView on which
// Java objects are registered under a namespace. The page calls "namespace.method" through the "_dsbridge"
// JavaScript interface with {"data": arg, "_dscbstub": callbackName}: a method (arg) answers at once, a method
// (arg, CompletionHandler) answers later by calling the page's callback with {"code":0,"data":value}.
// callHandler calls a handler of the page: window._handleMessageFromNative({"method":name,"data":[args]}).
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsBridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    public void removeJavascriptObject(String namespace) {
        javaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
    }

    public void callHandler(String method, Object[] args) {
        JSONObject message = new JSONObject();
        try {
            message.put("method", method);
            message.put("data", new JSONArray(args));
        } catch (JSONException ignored) {
        }
        // The message is evaluated as soon as the main thread runs it, whereas DSBridge queues
        // native calls until the page's bridge reports that it is ready and also sends a callback
        // id.
        mainHandler.post(() -> evaluateJavascript("window._handleMessageFromNative(" + message + ");", null));
    }

    private static String answer(int code, Object data) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", code);
            ret.put("data", data);
        } catch (JSONException ignored) {
        }
        return ret.toString();
    }

    public class JsBridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            int dot = methodName.lastIndexOf('.');
            Object target = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : methodName.substring(0, dot));
            String name = methodName.substring(dot + 1);
            if (target == null) {
                return answer(-1, "no namespace for " + methodName);
            }
            Object arg;
            String callback;
            try {
                JSONObject args = new JSONObject(argStr);
                arg = args.isNull("data") ? null : args.get("data");
                callback = args.optString("_dscbstub", null);
            } catch (JSONException e) {
                return answer(-1, "bad arguments: " + e.getMessage());
            }
            for (Method method : target.getClass().getMethods()) {
                if (!method.getName().equals(name) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                Object param = arg != null && types.length > 0 && types[0].isInstance(arg) ? arg : null;
                try {
                    if (types.length == 2 && types[1] == CompletionHandler.class) {
                        CompletionHandler<Object> handler = value -> mainHandler.post(() -> {
                            if (callback != null) {
                                // The page's callback stays defined after it answers, whereas
                                // DSBridge deletes it from window once complete has been called.
                                evaluateJavascript(callback + "(" + answer(0, value) + ".data);", null);
                            }
                        });
                        method.invoke(target, param, handler);
                        return answer(0, null);
                    }
                    if (types.length == 1) {
                        return answer(0, method.invoke(target, param));
                    }
                } catch (ReflectiveOperationException e) {
                    return answer(-1, String.valueOf(e.getCause()));
                }
            }
            return answer(-1, "no method " + methodName);
        }
    }
}
