package com.cyvivik.admin.model;

import java.util.List;

/**
 * Represents a single action within an admin tool configuration.
 *
 * @param id Optional custom ID for the action.
 * @param actionType The type of action to perform.
 * @param actionValue The value associated with the action.
 * @param commandTemplate The format for the final command.
 * @param presets A list of preset values for quantity-based commands.
 * @param customInputTitle The title shown when asking for a custom value.
 * @param customInputPrompt The prompt shown for custom input.
 * @param confirmationTitle The title for the confirmation step.
 * @param confirmationPrompt The question to ask in the confirmation step.
 * @param nextStep An optional follow-up action to perform after this one is completed.
 */
public record AdminToolAction(
        String id,
        String actionType,
        String actionValue,
        String commandTemplate,
        List<String> presets,
        String customInputTitle,
        String customInputPrompt,
        String confirmationTitle,
        String confirmationPrompt,
        AdminToolAction nextStep
) {
    /**
     * A convenience constructor for simple, single-step actions that don't need a command template.
     */
    public AdminToolAction(String actionType, String actionValue) {
        // Every component except actionType and actionValue is left null, so code reading id,
        // presets, the prompt and title fields or nextStep must accept null.
        this(null, actionType, actionValue, null, null, null, null, null, null, null);
    }

    /**
     * A convenience constructor for actions that use a command template.
     */
    public AdminToolAction(String actionType, String actionValue, String commandTemplate) {
        // Same as the two-argument form but keeps the template; presets, prompts and nextStep stay
        // null.
        this(null, actionType, actionValue, commandTemplate, null, null, null, null, null, null);
    }

    /**
     * Creates a new builder for constructing AdminToolAction objects.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builder class for creating AdminToolAction objects with named parameters.
     */
    public static class Builder {
        /**
         * Any field not set stays null, and nothing is checked, so build() succeeds even with a
         * null actionType.
         */
        private String id;
        private String actionType;
        private String actionValue;
        private String commandTemplate;
        private List<String> presets;
        private String customInputTitle;
        private String customInputPrompt;
        private String confirmationTitle;
        private String confirmationPrompt;
        private AdminToolAction nextStep;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder actionType(String actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder actionValue(String actionValue) {
            this.actionValue = actionValue;
            return this;
        }

        public Builder commandTemplate(String commandTemplate) {
            this.commandTemplate = commandTemplate;
            return this;
        }

        /**
         * The list is stored by reference with no copy, both here and in the record, so later
         * changes to it show through every action built from it.
         */
        public Builder presets(List<String> presets) {
            this.presets = presets;
            return this;
        }

        public Builder customInputTitle(String customInputTitle) {
            this.customInputTitle = customInputTitle;
            return this;
        }

        public Builder customInputPrompt(String customInputPrompt) {
            this.customInputPrompt = customInputPrompt;
            return this;
        }

        public Builder confirmationTitle(String confirmationTitle) {
            this.confirmationTitle = confirmationTitle;
            return this;
        }

        public Builder confirmationPrompt(String confirmationPrompt) {
            this.confirmationPrompt = confirmationPrompt;
            return this;
        }

        public Builder nextStep(AdminToolAction nextStep) {
            this.nextStep = nextStep;
            return this;
        }

        /**
         * The builder can be reused: each call makes a new action from the current fields, sharing
         * the same presets list and nextStep. Because nextStep must already exist, a chain can
         * never loop back on itself.
         */
        public AdminToolAction build() {
            return new AdminToolAction(
                    id, actionType, actionValue, commandTemplate, presets,
                    customInputTitle, customInputPrompt, confirmationTitle,
                    confirmationPrompt, nextStep
            );
        }
    }
}
