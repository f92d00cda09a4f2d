/*
 * Generic reply envelope: parallel lists of typed data items and errors.
 */
package com.selsatix.pkk.entities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PkkServerJsonApiResponse<T>
{
	public List<Datum<T>> data = new ArrayList<Datum<T>>();
	public List<Error> errors = new ArrayList<Error>();

	public PkkServerJsonApiResponse(Datum<T>[] datumArray, Error[] errorArray)
	{
		// Arrays.asList gives fixed-size lists backed by the given arrays, replacing the
		// initialisers' empty lists.
		data = Arrays.asList(datumArray);
		errors = Arrays.asList(errorArray);
	}

	public class Datum<E>
	{
		public String id;
		public String type;
		public String title;
		public E entity;
	}

	public class Error
	{
		public String status;
		public String title;
		public String detail;
		public String id;
	}
}
