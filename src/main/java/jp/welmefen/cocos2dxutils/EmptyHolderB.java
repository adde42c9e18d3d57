/*
 * Declares an empty final class that has no members and no behavior.
 */
package jp.welmefen.cocos2dxutils;

public final class EmptyHolderB
{

}
