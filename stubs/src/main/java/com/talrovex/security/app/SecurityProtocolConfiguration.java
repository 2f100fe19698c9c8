package com.talrovex.security.app;

/**
 * Stand-in for the company security module's configuration class. Its presence on the classpath is
 * what switches PrettyTableMessageConverterWithSecurity on.
 */
public class SecurityProtocolConfiguration {
}
