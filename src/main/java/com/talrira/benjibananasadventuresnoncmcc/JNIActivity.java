/*
 * Passes saved state and this package's name to the parent activity when created.
 */
package com.talrira.benjibananasadventuresnoncmcc;

import android.os.Bundle;

import com.alnetia.tf.TfActivity;

public class JNIActivity extends TfActivity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle, "com.talrira.benjibananasadventuresnoncmcc");
	}
}
