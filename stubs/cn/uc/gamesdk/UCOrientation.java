// Stand-in for the UC game SDK's enum of that name, with the values that are used.
package cn.uc.gamesdk;

public enum UCOrientation {
	PORTRAIT, LANDSCAPE
}
