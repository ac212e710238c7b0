/*
 * Wraps asynchronous HTTP calls made through the OkHttpUtils helper over OkHttp: GET requests that
 * return text, multipart form POSTs with upload progress, and file downloads. Results go to the
 * small listener interfaces declared at the bottom of the class, and any listener may be null.
 * Every entry point first rejects an empty or non-http(s) URL by calling the error listener on the
 * caller's thread. A valid URL is passed through ConvertUtils, gets headers from
 * Util.getRequestHeader and is sent without blocking. getInstance caches one instance per Context
 * in a static map, and cancel(context) aborts that Context's tagged requests and drops its cached
 * instance.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class DataRequestUtil {

	/**
	 * Used whenever a caller passes a timeout of 0, so 0 means 30000 ms rather than no limit.
	 */
	public static final int DEFAULT_TIMEOUT_MS = 30 * 1000;

	private Context mContext;
	/**
	 * Shared by all instances and keyed by the Context given to getInstance; an entry is removed
	 * only by cancel, so each Context stays referenced until then.
	 */
	private static HashMap<Context, DataRequestUtil> mDataRequestUtilMap = new HashMap<Context, DataRequestUtil>();

	public DataRequestUtil(Context context) {
		this.mContext = context;
	}

	/**
	 * Synchronized so that concurrent callers with the same Context get one shared instance
	 * instead of each creating and storing its own.
	 */
	public static synchronized DataRequestUtil getInstance(Context context) {
		DataRequestUtil mInstance = mDataRequestUtilMap.get(context);
		if (mInstance == null) {
			mInstance = new DataRequestUtil(context);
			mDataRequestUtilMap.put(context, mInstance);
		}
		return mInstance;
	}
    /**
     * 获取导航交通
     *
     * @param url
     * @param successResponseListener
     * @param errorResponseListener
     */
    public void requestForNavi(final String url,
                             final SuccessResponseListener successResponseListener,
                             final ErrorResponseListener errorResponseListener) {
        if (TextUtils.isEmpty(url)) {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
        } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (errorResponseListener != null)
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
        } else {

            final String convertUrl = ConvertUtils.convertChinese(url);
            // Builds a plain OkHttp Request instead of using an OkHttpUtils builder, so this call
            // gets no Context tag and no per-call timeout; the shared client's own settings apply,
            // and cancel(context) does not reach it.
            Request request = new Request.Builder()
                    .url(convertUrl)
                    .headers(Headers.of(Util.getRequestHeader(mContext)))
                    .build();
            // Raw OkHttp enqueue runs both callbacks on a dispatcher thread, not the Android main
            // thread, so listeners must switch threads before touching views.
            OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (errorResponseListener != null) {
                        errorResponseListener.errorResponse(e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx reply closes the body without reading it and reports the status
                    // line, for example "404 Not Found"; the success listener is not called.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        if (errorResponseListener != null) {
                            errorResponseListener.errorResponse(response.code() + " " + response.message());
                        }
                        return;
                    }
                    if (successResponseListener != null) {
                        // The body is read only for successful status codes; others go to the
                        // error listener.
                        successResponseListener.successResponse(response.body().string());
                    }
                }
            });
        }
    }
	/**
	 * 
	 * @param url
	 * @param successResponseListener
	 * @param errorResponseListener
	 */
	public void request(String url,
			final SuccessResponseListener successResponseListener,
			final ErrorResponseListener errorResponseListener) {
		// Passes 0, which later selects DEFAULT_TIMEOUT_MS.
		request(url, 0, successResponseListener, errorResponseListener);
	}


    /***
     * 视频请求
     * @param url
     * @param timeout
     * @param successResponseListener
     * @param errorResponseListener
     */
    public void requestForVod(final String url, int timeout,
			final SuccessResponseListener successResponseListener,
			final ErrorResponseListener errorResponseListener) {
		// Same guard as request, but the error text is a fixed literal instead of the string
		// resource.
		if (TextUtils.isEmpty(url)) {
			if (errorResponseListener != null) {
				errorResponseListener.errorResponse("接口异常");
			}
		} else if (!url.startsWith("http://") && !url.startsWith("https://")) {
			if (errorResponseListener != null)
				errorResponseListener.errorResponse("接口异常");
		} else {

			// Uses convertChinese2 rather than convertChinese; apart from the error text, this is
			// the only difference from request(url, timeout, ...).
			final String convertUrl = ConvertUtils.convertChinese2(url);
			// The Context tag lets cancel(context) abort this call. Only the connect timeout is
			// overridden, so reads use the client's default.
			OkHttpUtils.get().tag(mContext).url(convertUrl)
					.headers(Util.getRequestHeader(mContext))
					.build().connTimeOut(timeout == 0 ? DEFAULT_TIMEOUT_MS : timeout)
					.execute(new StringCallback() {

						@Override
						public void onError(Call call, Exception e, int i) {
							if (errorResponseListener != null) {
								// Concatenating "" turns a null exception message into the text
								// "null", so the listener never receives null.
								errorResponseListener.errorResponse(e
										.getMessage() + "");
							}
						}

						@Override
						public void onResponse(String data, int i) {
							if (successResponseListener != null) {
								successResponseListener.successResponse(data);
							}
						}
					});
		}
	}


	/**
	 * timeout is in milliseconds and applies only to connecting; 0 becomes 30000.
	 */
	public void request(final String url, int timeout,
			final SuccessResponseListener successResponseListener,
			final ErrorResponseListener errorResponseListener) {
		if (TextUtils.isEmpty(url)) {
			if (errorResponseListener != null) {
				errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
			}
		} else if (!url.startsWith("http://") && !url.startsWith("https://")) {
			if (errorResponseListener != null)
				errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
		} else {

			final String convertUrl = ConvertUtils.convertChinese(url);
			OkHttpUtils.get().tag(mContext).url(convertUrl)
					.headers(Util.getRequestHeader(mContext))
					.build().connTimeOut(timeout == 0 ? DEFAULT_TIMEOUT_MS : timeout)
					.execute(new StringCallback() {

						@Override
						public void onError(Call call, Exception e, int i) {
							if (errorResponseListener != null) {
								errorResponseListener.errorResponse(e.getMessage() + "");
							}
						}

						@Override
						public void onResponse(String data, int i) {
							if (successResponseListener != null) {
								successResponseListener.successResponse(data);
							}
						}
					});
		}
	}



	/**
	 *
	 * @param url
	 * @param successResponseListener
	 * @param errorResponseListener
	 * @param map
	 */
	public void post(final String url,
			final SuccessResponseListener successResponseListener,
			final ErrorResponseListener errorResponseListener,
			final HashMap<String, Object> map) {
		// Delegates with timeout 0, which becomes the 30-second default.
		post(url, 0, successResponseListener, errorResponseListener, map);
	}

	public void post(final String url, int timeout,
			final SuccessResponseListener successResponseListener,
			final ErrorResponseListener errorResponseListener,
			final HashMap<String, Object> map) {
		// Passes no progress listener, so upload progress is computed but not reported.
		postWithProgress(url, timeout, successResponseListener, errorResponseListener,
				null, map);
	}

	public void postWithProgress(final String url,
			final SuccessResponseListener successResponseListener,
			final ErrorResponseListener errorResponseListener,
			final ProgressResponseListener progressResponseListener,
			final HashMap<String, Object> map) {
		postWithProgress(url, 0, successResponseListener, errorResponseListener,
				progressResponseListener, map);
	}

	/**
	 * Sends a multipart form POST with Context tagging. Both the connect and read timeouts are set
	 * to timeout, or to 30000 ms when it is 0.
	 */
	public void postWithProgress(final String url, int timeout,
			final SuccessResponseListener successResponseListener,
			final ErrorResponseListener errorResponseListener,
			final ProgressResponseListener progressResponseListener,
			final HashMap<String, Object> map) {
		if (TextUtils.isEmpty(url)) {
			if (errorResponseListener != null) {
				errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
			}
		} else if (!url.startsWith("http://") && !url.startsWith("https://")) {
			if (errorResponseListener != null)
				errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
		} else {

			String convertUrl = ConvertUtils.convertChinese(url);
			PostFormBuilder builder = OkHttpUtils.post().tag(mContext);
			// map must not be null once the URL passes the guard. A File value becomes a file part
			// named after the file, a String is sent as is, an Integer is sent as its decimal text
			// and an ArrayList is expanded. Values of any other type, and null values, add nothing
			// to the request.
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				if (entry.getValue() instanceof File) {
					File file = (File) entry.getValue();
					builder.addFile(entry.getKey(), file.getName(), file);
				} else if (entry.getValue() instanceof String) {
					builder.addParams(entry.getKey(), (String) entry.getValue());

				} else if (entry.getValue() instanceof Integer) {
					builder.addParams(entry.getKey(),
							entry.getValue() + "");

				} else if (entry.getValue() instanceof ArrayList) {
					// List elements become indexed fields; for example, key "images" holding two
					// files produces parts "images[0]" and "images[1]". An empty list adds
					// nothing. Elements that are not File are cast to String, so they must be
					// Strings.
					ArrayList<?> tem = (ArrayList<?>) entry.getValue();
					if (tem != null && tem.size() > 0) {
						for (int i = 0; i < tem.size(); i++) {
							if (tem.get(i) instanceof File) {
								File file = (File) tem.get(i);
								builder.addFile(entry.getKey() + "[" + i + "]", file.getName(), file);
							} else {
								builder.addParams(entry.getKey() + "[" + i + "]", (String) tem.get(i));
							}
						}

					}
				}

			}

			((PostFormBuilder) builder.url(convertUrl))
					.headers(Util.getRequestHeader(mContext))
					.build()
					.connTimeOut(timeout == 0 ? DEFAULT_TIMEOUT_MS : timeout)
					.readTimeOut(timeout == 0 ? DEFAULT_TIMEOUT_MS: timeout)
					.execute(new StringCallback() {

						// progress is a fraction and is reported as a truncated percentage; for
						// example, 0.375 becomes 37.
						@Override
						public void inProgress(float progress, long total,int id) {
							super.inProgress(progress, total, id);
							if (progressResponseListener != null) {
								progressResponseListener.progressResponse((int)(progress*100));
							}
						}

						@Override
						public void onError(Call call, Exception e, int i) {
							if (errorResponseListener != null)
								errorResponseListener.errorResponse(e.getMessage() + "");
						}

						@Override
						public void onResponse(String data, int i) {
							if (successResponseListener != null)
								successResponseListener.successResponse(data);
						}
					});
		}
	}
	
	/**
	 * Writes the response into filename under filepath and reports progress as a percentage. This
	 * request is not tagged with the Context and has no timeout override.
	 */
	public void downLoad(String url,String filepath,String filename,
						 final FileResponseListener fileResponseListener,
						 final ErrorResponseListener errorResponseListener,
						 final ProgressResponseListener progressResponseListener) {
		if (TextUtils.isEmpty(url)) {
			if (errorResponseListener != null) {
				errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
			}
		} else if (!url.startsWith("http://") && !url.startsWith("https://")) {
			if (errorResponseListener != null)
				errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
		} else {
			String convertUrl = ConvertUtils.convertChinese(url);
			OkHttpUtils.get().url(convertUrl)
					.headers(Util.getRequestHeader(mContext)).build().execute(new FileCallBack(filepath,filename) {
				@Override
				public void onError(Call call, Exception e, int i) {
					if (errorResponseListener != null)
						errorResponseListener.errorResponse(e.getMessage());
				}

				@Override
				public void onResponse(File file, int i) {
					if (fileResponseListener != null)
						fileResponseListener.successResponse(file);
				}

				@Override
				public void inProgress(float progress, long total, int id) {
					super.inProgress(progress, total, id);
					if (progressResponseListener != null) {
						progressResponseListener.progressResponse((int)(progress*100));
					}
				}
			});
		}
	}
	/**
	 * Differs from the six-argument downLoad only in progress: the int sent is bytes so far (total
	 * * progress), not a percentage. For example, total 2000000 at progress 0.25 reports 500000.
	 * total is also passed on every progress tick.
	 */
	public void downLoad(String url,String filepath,String filename,
									final FileResponseListener fileResponseListener,
									final ErrorResponseListener errorResponseListener,
									final ProgressResponseListener progressResponseListener,
									final TotalFileResponseListener totalFileResponseListener) {
		if (TextUtils.isEmpty(url)) {
			if (errorResponseListener != null) {
				errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
			}
		} else if (!url.startsWith("http://") && !url.startsWith("https://")) {
			if (errorResponseListener != null)
				errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
		} else {
			String convertUrl = ConvertUtils.convertChinese(url);
			OkHttpUtils.get().url(convertUrl)
					.headers(Util.getRequestHeader(mContext)).build().execute(new FileCallBack(filepath,filename) {
				@Override
				public void onError(Call call, Exception e, int i) {
					if (errorResponseListener != null)
						errorResponseListener.errorResponse(e.getMessage());
				}

				@Override
				public void onResponse(File file, int i) {
					if (fileResponseListener != null)
						fileResponseListener.successResponse(file);
				}

				@Override
				public void inProgress(float progress, long total, int id) {
					super.inProgress(progress, total, id);
					if (progressResponseListener != null) {
						progressResponseListener.progressResponse((int)(total*progress));
					}
					if(totalFileResponseListener!=null){
						totalFileResponseListener.totalFileResponse(total);
					}
				}
			});
		}
	}

	/**
	 * A null context does nothing. Otherwise the call cancels every request tagged with context
	 * and removes the cached instance, so the next getInstance(context) creates a new one. Any
	 * instance may cancel any Context.
	 */
	public void cancel(Context context) {
		if (context != null) {
			OkHttpUtils.getInstance().cancelTag(context);
			mDataRequestUtilMap.remove(context);
		}
	}

	public interface StartResponseListener {

		public void startResponse();

	}

	public interface SuccessResponseListener {

		public void successResponse(String data);

	}
	/**
	 * Receives the File written by downLoad when the download succeeds.
	 */
	public interface FileResponseListener {
		public void successResponse(File file);
	}


	public interface ErrorResponseListener {

		public void errorResponse(String error);
	}

	/**
	 * The meaning of the int depends on the caller: a percentage from postWithProgress and the
	 * six-argument downLoad, and a byte count from the seven-argument downLoad.
	 */
	public interface ProgressResponseListener {

		public void progressResponse(int progress);
	}

	/**
	 * Called with the full size in bytes on every progress tick of the seven-argument downLoad.
	 */
	public interface TotalFileResponseListener {

		public void totalFileResponse(long total);
	}
}
