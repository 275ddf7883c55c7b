/*
 * Stand-in for the B4J library class module b4j.example.httpjob (HttpUtils2 HttpJob): one HTTP
 * GET whose response body is kept in memory. When it is done, the event jobdone(job) is raised on
 * the FX thread in the module given as target (a module Class or a class-module instance).
 */
package b4j.example;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

public class httpjob {
	public String _jobname = "";
	public boolean _success;
	public String _errormessage = "";
	private Object target;
	private byte[] response;

	public String _initialize(BA ba, String name, Object target) throws Exception {
		_jobname = name;
		this.target = target;
		return "";
	}

	/** Starts the GET request; jobdone follows on the FX thread. */
	public String _download(String link) throws Exception {
		httputils2service.submitJob(this, link);
		return "";
	}

	/** Called by httputils2service on the FX thread with the body, or null and an error text. */
	void complete(byte[] body, String error) {
		response = body;
		_success = body != null;
		_errormessage = body != null ? "" : error;
		BA.of(target).raiseEvent(this, "jobdone", this);
	}

	public String _getstring() throws Exception {
		return new String(body(), StandardCharsets.UTF_8);
	}

	public File.InputStreamWrapper _getinputstream() throws Exception {
		File.InputStreamWrapper in = new File.InputStreamWrapper();
		in.setObject(new ByteArrayInputStream(body()));
		return in;
	}

	/** Frees the response body. */
	public String _release() throws Exception {
		response = null;
		return "";
	}

	private byte[] body() {
		if (response == null)
			throw new IllegalStateException("job " + _jobname + " has no response");
		return response;
	}
}
