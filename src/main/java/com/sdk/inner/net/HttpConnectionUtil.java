/*
 * Sends a form-encoded POST and returns the response body as one string, or a JSON error object if
 * the request fails. postRequest runs the connection work in a FutureTask on a new thread and then
 * blocks on get(), so the caller waits as for a synchronous call. Each call has its own buffers,
 * and the only shared state is the static instance from getHttp.
 */
package com.sdk.inner.net;

import android.util.Log;

import com.sdk.inner.log.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

public class HttpConnectionUtil {
    /**
     * The class has no instance fields, so concurrent calls share no request or response state.
     */
    public static HttpConnectionUtil http = new HttpConnectionUtil();

    public static HttpConnectionUtil getHttp() {
        return http;
    }

    public String postRequest(final String url, final Map<String, String> map) {
        // readLine drops line endings and nothing is put between lines, so a multi-line body comes
        // back as one line.
        final StringBuilder sb = new StringBuilder();
        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                HttpURLConnection connection = null;
                BufferedReader reader = null;
                try {
                    URL postUrl = new URL(url);
                    connection = (HttpURLConnection)postUrl.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(15000);    //15s
                    connection.setReadTimeout(15000);
                    connection.setDoOutput(true);//打开输出流
                    connection.setDoInput(true);//打开输入流
                    connection.setUseCaches(false);
                    connection.setInstanceFollowRedirects(true);//设置该HttpURLConnection实例是否自动执行重定向
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Charset","utf-8");//设置编码
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    StringBuilder strParams = new StringBuilder();
                    Set<String> keys = map.keySet();
                    for (String key : keys) {
                        // Values are URL-encoded in UTF-8 but keys are not, and each pair ends
                        // with &. Example: {a=1 2} gives a=1+2&. A null value makes encode throw,
                        // which ends in the catch below.
                        strParams.append(key+"="+ URLEncoder.encode(map.get(key), "UTF-8") +"&");
                    }
                    // Removes the trailing &. With an empty map the length is 0, substring(0, -1)
                    // throws, and the caller gets the code -1 JSON.
                    String params = strParams.substring(0, strParams.length() - 1);
                    Log.e("gameSDK","url:"+url);
                    // only the parameter names are logged, the values carry credentials
                    Log.e("gameSDK",("request params:"+keys));
                    out.writeBytes(params);
                    out.flush();
                    out.close();
                    // Any other status returns an empty string, not JSON.
                    if(connection.getResponseCode()==200) {
                        InputStream in = connection.getInputStream();
                        reader = new BufferedReader(new InputStreamReader(in));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                    }else{
                        LogUtil.d("网络错误："+ connection.getResponseCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("Exception:"+e);
                    // Uses the same state/code/msg shape the server replies with, so callers parse
                    // a failure the same way.
                    JSONObject object = new JSONObject();
                    JSONObject jsonState = new JSONObject();
                    jsonState.put("code",-1);
                    jsonState.put("msg","连接服务器失败:"+e);
                    object.put("state",jsonState);
                    return object.toString();
                } finally {
                    if (reader != null) {
                        reader.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return sb.toString();
            }
        });

        // get() below blocks the calling thread until call() returns.
        new Thread(task).start();

        String content = null;
        try {
            // Only an exception that escapes call(), such as one from close() in the finally
            // block, or an interruption, reaches here. content then stays null.
            content = task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }
}
