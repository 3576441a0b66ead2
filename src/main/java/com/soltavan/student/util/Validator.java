package com.soltavan.student.util;

/** Input rules shared by the account and resume screens. */
public class Validator {

	/** 6 to 16 letters or digits. */
	public static boolean isValidPassword(String password) {
		return password != null && password.matches("[A-Za-z0-9]{6,16}");
	}

	public static boolean isPasswordValid(String password) {
		return isValidPassword(password);
	}

	public static boolean isSame(String first, String second) {
		return first != null && first.equals(second);
	}

	/** 11 digits starting with 1. */
	public static boolean isPhoneNumber(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	public static boolean isMobile(String phone) {
		return isPhoneNumber(phone);
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
