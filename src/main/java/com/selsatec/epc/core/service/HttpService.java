/*
 * Sends one DataFromClient per call as a Java-serialized POST body and returns the server's
 * deserialized DataFromServer. A non-200 status or any exception during the exchange comes back as
 * a DataFromServer with success false, so callers check isSuccess instead of catching.
 */
package com.selsatec.epc.core.service;

import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

import java.io.BufferedInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 与服务端通信的HTTP服务：把{@link DataFromClient}以Java序列化形式POST到baseUrl+controllerName，
 * 读回服务端序列化的{@link DataFromServer}.
 */
public class HttpService {
	private static final int TIMEOUT_MS = 15000;

	private final String serviceName;
	private final String baseUrl;
	private final String controllerName;

	public HttpService(String serviceName, String baseUrl, String controllerName) {
		this.serviceName = serviceName;
		this.baseUrl = baseUrl;
		this.controllerName = controllerName;
	}

	/**
	 * 发送请求到服务端.
	 *
	 * @return 服务端返回的数据；通信出错时success为false，returnValue为异常.
	 */
	public DataFromServer sendToServer(DataFromClient dataFromClient) {
		HttpURLConnection conn = null;
		try {
			// Plain concatenation, so baseUrl must end with whatever separator controllerName
			// needs, such as a base ending in '/' and a name without one.
			conn = (HttpURLConnection) new URL(baseUrl + controllerName).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-java-serialized-object");
			// Closing the stream completes the request body before getResponseCode sends the
			// request and waits for the reply.
			try (ObjectOutputStream out = new ObjectOutputStream(conn.getOutputStream())) {
				out.writeObject(dataFromClient);
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				return new DataFromServer().setSuccess(false)
						.setReturnValue(serviceName + ": HTTP " + code + " " + conn.getResponseMessage());
			}
			// A request that asked for no reply is reported as successful once the server answers
			// 200, without reading the body.
			if (!dataFromClient.isDoInput()) {
				return new DataFromServer().setSuccess(true);
			}
			try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(conn.getInputStream()))) {
				return (DataFromServer) in.readObject();
			}
		} catch (Exception e) {
			// Covers timeouts, I/O errors, and a reply that is not a DataFromServer
			// (ClassCastException), returning the exception itself as the value.
			return new DataFromServer().setSuccess(false).setReturnValue(e);
		} finally {
			if (conn != null) {
				// Runs on every path, including the early returns.
				conn.disconnect();
			}
		}
	}
}
