package com.elsavia.playduobao.abs;

import java.io.Serializable;

/**
 * Base of every reply type. HttpRequestTask copies the envelope's flags into it on success, and
 * on a server code sets error from the envelope's errorMessage. Serializable, as screens pass
 * replies (an address, a payment result) to each other as intent extras.
 */
public class AbsResponse implements Serializable {

	public String error;

	public int hasRed;

	public int hasWin;

	public int useWinNotice;

	public AbsResponse() {
	}
}
