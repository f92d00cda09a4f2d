package com.selsatix.pkk;

/**
 * Callback type for completed HTTP requests.
 * <p/>
 * HttpResult holds the status, message and data of a request.
 */
public interface OnHttpRequestCompleted {

	/**
	 * Only status is public; message is package-private and data protected.
	 */
	public static class HttpResult {
		public int status;
		String message;
		protected Object data;
	}
}
