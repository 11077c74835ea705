package unnamed;

/**
 * Told when AnimatedBanner stops. Nothing stops the banner and no host needs the news, so there is
 * nothing to do.
 */
final class BannerHost {

	static void onStop() {
	}
}
