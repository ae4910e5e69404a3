// Stand-in for the User Messaging Platform's FormError: a consent form could not load or show.
package com.google.android.ump;

public class FormError {
}
