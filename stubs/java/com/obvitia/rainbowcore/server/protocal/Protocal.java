// Stand-in for the IM client library (com.obvitia.rainbowcore), which no registry serves:
// one packet of the IM link. Written from the app's callers (QosHelper, QosNotifier, the senders that take a
// fingerprint); sent as its Gson JSON in one UDP datagram (wire format in the README, "Stand-ins").
package com.obvitia.rainbowcore.server.protocal;

import com.google.gson.Gson;

import java.util.UUID;

public class Protocal
{
	/** Packet types: client to server 0-4, server to client 50-52. */
	public static final int LOGIN = 0, KEEP_ALIVE = 1, DATA = 2, ACK = 3, LOGOUT = 4;
	public static final int LOGIN_RESPONSE = 50, KEEP_ALIVE_RESPONSE = 51, ERROR = 52;

	private int type;
	private String dataContent;
	private int from;
	private int to;
	private String fp;
	private boolean qos;

	public Protocal(int type, String dataContent, int from, int to, boolean qos, String fp)
	{
		this.type = type;
		this.dataContent = dataContent;
		this.from = from;
		this.to = to;
		this.qos = qos;
		this.fp = fp;
	}

	/** A new fingerprint for a packet that asks to be acked. */
	public static String genFingerPrint()
	{
		return UUID.randomUUID().toString();
	}

	public static Protocal parse(byte[] data, int length)
	{
		return new Gson().fromJson(new String(data, 0, length, java.nio.charset.StandardCharsets.UTF_8), Protocal.class);
	}

	public byte[] toBytes()
	{
		return new Gson().toJson(this).getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	public int getType() { return type; }
	public String getDataContent() { return dataContent; }
	public int getFrom() { return from; }
	public int getTo() { return to; }
	public String getFp() { return fp; }
	public boolean isQos() { return qos; }
}
