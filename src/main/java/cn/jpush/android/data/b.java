/*
 * Serializable, so a message can travel as an Intent extra.
 */
package cn.jpush.android.data;

import java.io.Serializable;

public class b implements Serializable {
	public int p;
	public String c_3;
}
