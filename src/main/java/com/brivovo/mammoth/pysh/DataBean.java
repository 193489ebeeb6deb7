/*
 * Serializable result flag with an optional message for the user. It can be built from an
 * HttpResult, where code 0 or -1 counts as an error, or set directly.
 */
package com.brivovo.mammoth.pysh;

import java.io.Serializable;

public class DataBean implements Serializable {
	boolean error = false;
	String errorTip;

	public DataBean() {

	}

	public DataBean(HttpResult r) {
		if (r != null) {
			// Example: code 1 gives no error, while code 0 or -1 marks an error; the text becomes
			// the tip either way.
			error = r.getCode() == 0 || r.getCode() == -1;
			errorTip = r.getText();
		} else {
			// A missing result is always treated as an error with a fixed message.
			error = true;
			errorTip = "未知错误";
		}

	}

	public DataBean(boolean error, String errorTip) {
		this.error = error;
		this.errorTip = errorTip;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public String getErrorTip() {
		return errorTip;
	}

	public void setErrorTip(String errorTip) {
		this.errorTip = errorTip;
	}
}
