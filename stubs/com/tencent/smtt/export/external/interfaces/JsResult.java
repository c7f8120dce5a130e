// Stand-in for the web view engine's answer to a page dialog (com.tencent.smtt.export.external.interfaces.JsResult).
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {

	void confirm();
}
