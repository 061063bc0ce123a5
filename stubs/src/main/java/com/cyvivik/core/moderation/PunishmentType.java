// Stand-in for RunestoneCore (com.cyvivik.core.moderation.PunishmentType): the punishments staff can issue.
package com.cyvivik.core.moderation;

public enum PunishmentType {
    FREEZE("frozen"),
    MUTE("muted");

    private final String pastTense;

    PunishmentType(String pastTense) {
        this.pastTense = pastTense;
    }

    /** The state of a punished player, as in "is already frozen". */
    public String getPastTense() {
        return pastTense;
    }
}
