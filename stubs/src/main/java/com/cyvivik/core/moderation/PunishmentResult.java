// Stand-in for RunestoneCore (com.cyvivik.core.moderation.PunishmentResult): whether issuing a punishment
// worked, and a message saying why.
package com.cyvivik.core.moderation;

public final class PunishmentResult {
    private final boolean success;
    private final String message;

    PunishmentResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
