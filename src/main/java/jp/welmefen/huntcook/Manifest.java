/*
 * Holds an empty nested permission class that declares no constants.
 */
package jp.welmefen.huntcook;

public final class Manifest {
    public static final class permission {
    }
}
