// Stand-in for the notification types of Umeng's feedback SDK, which no registry serves.
package com.feedback;

public enum NotificationType {
	AlertDialog
}
