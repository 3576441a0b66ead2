/*
 * Declares a final class that has no members.
 */
package com.soltavan.student;

public final class StudentUtils
{
}
