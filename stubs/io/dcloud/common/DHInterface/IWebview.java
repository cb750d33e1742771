package io.dcloud.common.DHInterface;

/** Stand-in for the 5+ web-app engine, which no registry serves: only what this app calls. */
public interface IWebview {

	IApp obtainApp();

	String obtainFrameId();

	void evalJS(String js);
}
