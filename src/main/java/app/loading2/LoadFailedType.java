/*
 * These are the reasons a load can fail, passed to showLoadFailed on layouts and components.
 */
package app.loading2;

public enum LoadFailedType {
	NETWORK_NOT_AVAILABLE,
	CONNECT_TIMEOUT,
	DATA_ERROR,
	EMPTY_DATA;
}
