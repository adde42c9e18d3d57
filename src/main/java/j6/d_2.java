/*
 * Static entry points that hold no state and add no logic of their own. Each method passes its
 * arguments, in the same order, to one static method of another class and returns whatever that
 * call returns. All behaviour, thread use and null handling therefore come from those classes.
 */
package j6;

import l5.s_2;

/**
 * 	コルーチンを使って実装されたFlowの作成、受信を容易にするためのユーティリティクラス
 */
public final class d_2
{
	/**
	 * Flowを作成する
	 */
	public static final <T> b_2<T> g(final w5.p_2<? super c_2<? super T>, ? super o5.d_2<? super s_2>, ?> block)
	{
		return e_2.a(block);
	}

	/**
	 * Flowを受信する
	 */
	public static final <T> Object b(b_2<? extends T> receiver, c_2<? super T> collector, o5.d_2<? super Throwable> continuation)
	{
		return h_2.b(receiver, collector, continuation);
	}

	/**
	 * Flowにエラーハンドラをつける
	 */
	public static final <T> b_2<T> a(b_2<? extends T> receiver, w5.q_2<? super c_2<? super T>, ? super Throwable, ? super o5.d_2<? super s_2>, ?> transform)
	{
		return h_2.a(receiver, transform);
	}

	/**
	 * Flowに条件判定をつける
	 */
	public static final <T> b_2<T> c(b_2<? extends T> receiver, w5.p_2<? super T, ? super o5.d_2<? super Boolean>, ?> predicate)
	{
		return i_2.a(receiver, predicate);
	}

	/**
	 * Flowを合体する
	 */
	public static final <T> Object d(c_2<? super T> receiver, b_2<? extends T> flow, o5.d_2<? super s_2> continuation)
	{
		// The receiver goes first, then the flow and the continuation, exactly as they were passed
		// in.
		return f_2.a(receiver, flow, continuation);
	}

	/**
	 * コレクターの状態を確認する
	 */
	public static final void e(c_2<?> receiver)
	{
		// This method returns nothing, so the caller learns the outcome of the call only if it
		// throws an exception.
		g_2.a(receiver);
	}

	/**
	 * コレクターからデータを取得する
	 */
	public static final <T> Object f(b_2<? extends T> receiver, o5.d_2<? super T> continuation)
	{
		return j_2.a(receiver, continuation);
	}
}
