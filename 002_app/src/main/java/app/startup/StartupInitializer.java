package app.startup;

/**
 * Start-up settings of the service's download layer. UpdateService builds it and reads nothing
 * from it, since this launcher starts no download.
 */
public final class StartupInitializer {
}
