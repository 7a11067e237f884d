/*
 * Stand-in for the licence library's callback interface (outside code that no registry serves):
 * a() licence allowed, b() not allowed, c() application error.
 */
package com.android.vending.licensing;

public interface j {
	void a();

	void b();

	void c();
}
