/*
 * Performs HTTP GET requests with the Apache HttpClient and returns the response body as text. The
 * two-argument get builds a query string, runs the request on the calling thread and returns null
 * on any non-200 status or exception. The Handler overload runs that call on a new thread and
 * posts the outcome to a postWork callback through the Handler. The synchronous form blocks its
 * caller until a response arrives or a timeout fires.
 */
package com.obvevel.makexaudio.utils;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class GetLoad {
    public static String get(String url, Map<String, String> param) {
        try {
            //通过StringBuilder拼接url和参
            StringBuilder buf = new StringBuilder();
            //添加-->url
            buf.append(url);
            //添加-->?
            if (param != null) {
                // A non-null but empty map still appends '?', leaving the URL ending in it.
                buf.append("?");
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    System.out.println("params    Key = " + entry.getKey() + ", Value = " + entry.getValue());
                }
                //遍历参数设置参数
                Iterator<Map.Entry<String, String>> it = param.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    // Keys and values are form-encoded as UTF-8, so {q: "a b"} yields url?q=a+b;
                    // pairs follow the map's iteration order, with '&' only between entries.
                    buf.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    if (it.hasNext()) {
                        buf.append('&');
                    }
                }
            }
            //GET请求获取数据

            HttpClient client = new DefaultHttpClient();
            //HttpGet方式
            HttpGet get = new HttpGet(buf.toString());
            System.out.println("访问url:" + buf.toString());

            // The connection must open within 14000 ms and each read may wait at most 6000 ms;
            // exceeding either throws, and the method returns null.
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 14000);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
            //执行HttpClient并获取返回信息
            HttpResponse httpResponse = client.execute(get);
            //获取状态码
            int state = httpResponse.getStatusLine().getStatusCode();
            if (state == HttpURLConnection.HTTP_OK) {
                //获取httpResponse实体的输入流
                InputStream inputStream = httpResponse.getEntity().getContent();
                //将InputStream转换为String
                StringBuilder builder = new StringBuilder();
                //创建BufferedReader对象
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        inputStream));
                // readLine strips line breaks, so a multi-line body comes back joined into a
                // single line.
                String line = reader.readLine();

                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();

                }
                client.getConnectionManager().shutdown();
                return builder.toString();
            } else {

                client.getConnectionManager().shutdown();
                return null;

            }
        } catch (Exception e) {


            e.printStackTrace();


            return null;
        }

    }

    /**
     * Each call starts a fresh thread; callbacks always run through handler.post, and nothing is
     * posted on success if postWork is null.
     */
    public static void get(final Handler handler, final String url, final Map<String, String> param, final postWork postWork) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                final String str = get(url, param);
                System.out.println("后台返回：" + str);
                Log.e("hotai", String.valueOf(str));
                // A failed request reports the literal string "null" to postWoekFail, not a null
                // reference.
                if (str == null) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {


                            if (postWork != null) {
                                postWork.postWoekFail("null");
                            }
                        }
                    });

                    return;
                }
                if (postWork != null) {

                    handler.post(new Runnable() {

                        @Override
                        public void run() {

                            // If postWorkSuccess throws, the same response is handed to
                            // postWoekFail, so one response can reach both callbacks.
                            try {
                                postWork.postWorkSuccess(str);
                            } catch (Exception e) {
                                postWork.postWoekFail(str);
                                System.out.print("访问" + url + "返回信息为：" + str + "postWorkSuccess：" + "\n\n");
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Callback pair used by the asynchronous get; both methods run on the Handler's thread.
     */
    public interface postWork {
        void postWorkSuccess(String data);


        void postWoekFail(String data);
    }
}
