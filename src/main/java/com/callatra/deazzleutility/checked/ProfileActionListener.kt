package com.callatra.deazzleutility.checked

/**
 * Marks the screens that edit the business profile (sign-up and profile details). It declares no
 * methods.
 */
interface ProfileActionListener
