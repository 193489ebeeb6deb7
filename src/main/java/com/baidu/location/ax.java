/*
 * Declares a constant-only interface of int codes plus two strings that any implementing class or
 * caller can read; the int values are given with no shown explanation.
 */
package com.baidu.location;

import android.os.Environment;

interface ax {

	int j_2 = 206;

	int try_ = 92;

	int g_2 = 110;

	int H = 65;

	int N = 64;

	int s_2 = 63;

	int u_2 = 62;

	int M = 61;

	int c_2 = 209;

	int b = 204;

	int P = 205;

	int int_ = 111;

	int new_ = 208;

	int L = 1;

	int k_2 = 3;

	int for_ = 2;

	int O = 5120;

	int r_2 = 4;

	int if_ = 203;

	int J = 207;

	int q_2 = 15;

	int long_ = 202;

	/**
	 * Built from the external storage root once, when the interface is first initialised, so later
	 * changes to that mount point are not seen.
	 */
	String I = Environment.getExternalStorageDirectory().getPath() + "/baidu/tempdata";

	int t_2 = 201;

	int goto_ = 14;

	int E = 13;

	int w_2 = 71;
	int else_ = 12;

	int y_2 = 81;
	int Q = 11;

	int byte_ = 1;

	int F = 12000;

	int v_2 = 91;

	int h_2 = 31;

	int n = 28;
	int K = 21;

	int p = 27;

	/**
	 * The only compile-time string constant here.
	 */
	String i = "baidu_location_service";
	int B = 55;

	int A = 54;
	int char_ = 26;

	int D = 53;

	int f_2 = 52;

	int C = 51;

	int m_2 = 57;

	int z_2 = 56;

	int x_2 = 41;

	int case_ = 43;

	int do_ = 25;

	int void_ = 24;

	int o_2 = 23;

	int G = 22;

	int e_2 = 42;

	int l_2 = 101;

	int d_3 = 0;

}
