/*
 * Mutable static fields shared by the whole process; InfoCollector reads AID, CID and VID each
 * time it builds a value.
 */
package com.elralio.analysis.form;

/**
 * The ids the app passes to ElralioAnalysisAgent.init: app id, channel id and version id. They
 * stay 0 when the agent is started without ids.
 */
public class Constant {
	public static int AID = 0;
	public static int CID = 0;
	public static int VID = 0;
}
