/*
 * Declares an empty package-private class with no members.
 */
package com.soltavan.student.adapter;

class ListStubA {}
