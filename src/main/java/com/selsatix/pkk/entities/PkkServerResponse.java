/*
 * Generic server reply; success means the error string is null or empty.
 */
package com.selsatix.pkk.entities;

import com.selsatix.pkk.utils.CoreNullnessUtils;

public class PkkServerResponse<T>
{
	public T data;
	public String error;

	/**
	 * Specifies whether the request has valid data
	 */
	public boolean isSuccess()
	{
		return CoreNullnessUtils.isNullOrEmpty(error);
	}

	public String getErrorMessage()
	{
		return isSuccess() ? "" : "Error from server: " + error;
	}
}
