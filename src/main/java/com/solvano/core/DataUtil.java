/*
 * Static helpers that unwrap the object in a Message, Response or Request. Each returns null when
 * that object is not of the expected type.
 */
package com.solvano.core;

import android.os.Message;

import com.solvano.model.Data;
import com.solvano.model.Request;
import com.solvano.model.Response;

public final class DataUtil {
	private DataUtil() {
	} // enforce non-instantiable utility 

	public static Response extractResponse(Message msg) {
		// Also null when msg.obj is null.
		return (msg.obj  instanceof Response) ? (Response) msg.obj : null;
	}

	public static Data extractDataFromResponse(Response resp) {
		return (resp.getData()  instanceof Data) ? resp.getData() : null;
	}

	public static Data extractDataFromRequest(Request request) {
		return (request.getData()  instanceof Data) ? request.getData() : null;
	}	
}
