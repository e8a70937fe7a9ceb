/*
 * Holds one static flag that isPassSakti sets when its input equals a fixed code, ignoring case,
 * and that getIsSakti reads back.
 */
package controller;

public class PasswordChecker
{
    public static boolean isSakti = false;

    public static void isPassSakti(String str)
    {
        if (str.equalsIgnoreCase("4587"))
            isSakti = true;
        else
            isSakti = false;
    }

    public static boolean getIsSakti()
    {
        return isSakti;
    }
}
