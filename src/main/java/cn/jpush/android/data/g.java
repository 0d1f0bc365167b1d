/*
 * Adds fields to b and, as a subclass, stays Serializable.
 */
package cn.jpush.android.data;

public class g extends b {
	public int L;
	public int J;
	public String a_4;
	public String P;
	public boolean q;
}
