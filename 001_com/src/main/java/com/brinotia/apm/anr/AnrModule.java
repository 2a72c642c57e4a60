/*
 * Plugs the ANR detector into the module lifecycle. config registers this module as the listener
 * with a 5000 ms threshold, onStart and onStop drive the detector, and each stall becomes an error
 * report.
 */
package com.brinotia.apm.anr;

import android.app.Application;

import com.brinotia.apm.BaseApmModule;
import com.brinotia.apm.Constants;
import com.brinotia.apm.config.ApmConfig;
import com.brinotia.apm.report.ReportContent;
import com.brinotia.apm.utils.StacktraceUtils;

import java.util.List;

// Main Thread ANR检测
public class AnrModule extends BaseApmModule implements AnrListener {

	private final static int ANR_THRESHOLD = 5000;

	@Override
	public String getTag() {
		return "ANR";
	}

	@Override
	public int getType() {
		return Constants.LogTypes.ERROR;
	}

	@Override
	public void apply(Application application) {
	}

	@Override
	public void config( ApmConfig config ) {
		AnrDetector.getInstance().configure( ANR_THRESHOLD, this );
	}

	@Override
	public void onANR(List<String> traces) {
		// Pairs the main thread stack from the detector with the state of all threads, then queues
		// it through the inherited enqueue.
		ReportContent content = new AnrContent();
		content.setStacktrace(traces);
		// 发生anr时，获取所有线程的状态，便于分析
		content.setOtherStacktrace(StacktraceUtils.getAllThreadInfo());
		enqueue(content);
	}

	@Override
	public void onStart() {
		AnrDetector.getInstance().start();
	}

	@Override
	public void onStop() {
		AnrDetector.getInstance().stop();
	}
}
