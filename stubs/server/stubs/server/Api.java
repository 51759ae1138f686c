// Stand-in head-end server (test side): one area of endpoints; handle() answers the calls it knows.
package stubs.server;

import com.google.gson.JsonObject;

import java.io.IOException;

abstract class Api {

	final StubData data;

	Api(StubData data) {
		this.data = data;
	}

	/** Answers the call and returns true if the call is one of this area's. */
	abstract boolean handle(Call c) throws IOException;

	static JsonObject code(String codeKey, String code, String msgKey, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty(codeKey, code);
		o.addProperty(msgKey, msg);
		return o;
	}
}
