package com.selsatix.pkk.entities;

import com.selsatix.pkk.utils.CoreNullnessUtils;

public class PkkServerResponseGeneric
{
	public boolean success = true;
	public String error;

	/**
	 * Specifies whether the request has valid data
	 */
	public boolean isSuccess()
	{
		// A non-empty error always means failure; otherwise the success field decides, which
		// defaults to true.
		return (CoreNullnessUtils.isNotNullOrEmpty(error)) ? false : success;
	}

}
