package com.talrovex.security.app.rpc;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the company security module's SecurityContext: it holds the current security
 * resource, which the caller sets. Until one is set the resource is not valid.
 */
public class SecurityContext {

    private static volatile SecurityInfo securityInfo = new SecurityInfo(new SecurityResource(false, Collections.emptyList()));

    public static SecurityInfo getSecurityInfo() {
        return securityInfo;
    }

    public static void setSecurityResource(SecurityResource securityResource) {
        securityInfo = new SecurityInfo(securityResource);
    }

    public static class SecurityInfo {

        private final SecurityResource securityResource;

        public SecurityInfo(SecurityResource securityResource) {
            this.securityResource = securityResource;
        }

        public SecurityResource getSecurityResource() {
            return securityResource;
        }
    }

    public static class SecurityResource {

        private final boolean valid;

        private final List<String> columns;

        public SecurityResource(boolean valid, List<String> columns) {
            this.valid = valid;
            this.columns = columns;
        }

        public boolean isValid() {
            return valid;
        }

        public List<String> columns() {
            return columns;
        }
    }
}
