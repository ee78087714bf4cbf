/*
 * A list of raw JSON rules from AbilitiesService is parsed into Rule objects, each with an action,
 * a resource name and field conditions. can() first gathers the relevant rules, meaning those
 * whose resource is "all" or matches the given resource and whose conditions all match the
 * resource's fields. It then grants access on any MANAGE rule, on a CRUD rule for the four CRUD
 * actions, or on a rule with the exact action. Until a config is loaded the list is empty, so
 * can() returns false.
 */
package com.pelbetra.base.utils;

import android.util.Log;

import com.pelbetra.base.models.User;
import com.pelbetra.base.rx.Functions;
import com.pelbetra.base.services.AbilitiesService;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.text.CaseUtils;

import rx.Observable;
import rx.functions.Func1;

/**
 * Decides what a user can or cannot do, based on rules loaded from the server.
 */
public class Ability {

    private final static String TAG         = "Ability";

    /* ========================== */
    /* == Object Declarations  == */
    /* ========================== */

    private static final Collection<Action> CRUD = Arrays.asList(Action.CREATE,
                                                                 Action.READ,
                                                                 Action.UPDATE,
                                                                 Action.DESTROY);
    private AbilitiesService      abilitiesService;
    private Collection<Rule>      config;

    private static class Rule {
        Action                    action;
        String                    resource;
        Map<String, Object>       conditions;

        @SuppressWarnings("unchecked")
        Rule(Object json) {
            action                  = Action.UNKNOWN;
            resource                = null;
            conditions              = new HashMap<>();

            if (json instanceof Map) {
                Map<String, Object> map = (Map) json;
                /* Parsing is an ugly task, far from safe */
                try {
                    // valueOf throws before resource is set, so a rule with an unparsable action
                    // keeps a null resource and never becomes relevant. A missing resource key
                    // becomes the string "null", not a null value.
                    action          = Action.valueOf(String.valueOf(map.get("action")).toUpperCase(Locale.US));
                    resource        = String.valueOf(map.get("resource"));
                    // Missing or null conditions keep the empty map, so such a rule always applies.
                    if (map.get("conditions") != null)
                        conditions  = ((Map<String, Object>) map.get("conditions"));
                } catch (Exception e) {
                    Log.e(TAG, "Could not map rule.", e);
                }
            }
        }
    }

    public enum Action {
        CREATE,
        READ,
        UPDATE,
        DESTROY,
        FEATURE,
        MANAGE,     /* Returns true for any action */
        CRUD,       /* Returns true for create, read, update and destroy */
        UNKNOWN     /* Fallback for rules whose action could not be parsed */
    }



    /* ========================== */
    /* == Life Cycle Methods   == */
    /* ========================== */

    public Ability(AbilitiesService abilities) {
        this.abilitiesService   = abilities;
        this.config             = new LinkedList<>();
    }

    public void loadConfig() {
        // Retries use Functions.exponentialBackoff(1000); a final error is only printed, and the
        // previous rules stay in place.
        abilitiesService.getAbilities()
                .retryWhen(Functions.exponentialBackoff(1000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setConfig, Throwable::printStackTrace);
    }

    /**
     * The new rules replace all existing ones. Items that are not Maps become UNKNOWN rules with a
     * null resource, which match nothing.
     */
    public void setConfig(List<Object> config) {
        this.config.clear();
        this.config.addAll(Observable.from(config)
                .map(Rule::new)
                .toList()
                .toBlocking()
                .first());
    }



    /* ========================== */
    /* == Business Methods     == */
    /* ========================== */

    public boolean can(User user, Action action, Object resource) {
        // For example, if the only relevant rule has action CRUD, then UPDATE returns true and
        // FEATURE returns false. A MANAGE rule grants every action, including FEATURE.
        Collection<Rule> relevantRules  = getRelevantRules(user, resource);

        if (!filter(relevantRules, r -> r.action == Action.MANAGE).isEmpty())
            return true;

        if (CRUD.contains(action)) {
            if (!filter(relevantRules, r -> r.action == Action.CRUD).isEmpty())
                return true;
        }

        if (!filter(relevantRules, r -> r.action == action).isEmpty())
            return true;

        return false;
    }

    /*
    * Returns all rules that are applicable according to current configurations.
    */
    private Collection<Rule> getRelevantRules(User user, Object resource) {
        // With no user there are no relevant rules, so can() denies everything.
        if (user == null) return new LinkedList<>();

        Collection<Rule> loadedConfig = config;
        if (loadedConfig != null) {
            // Rules for "all" come first. A String resource is matched by value, and any other
            // object by its simple class name, for example "Post" for a Post instance.
            Collection<Rule> rules    = Observable.from(loadedConfig)
                    .filter( r -> "all".equals(r.resource) )
                    .toList()
                    .toBlocking()
                    .first();

            if (resource instanceof String) {
                rules.addAll(filter(loadedConfig, r -> resource.equals(r.resource)));
            } else {
                String resourceName = resource.getClass().getSimpleName();
                rules.addAll(filter(loadedConfig, r -> resourceName.equals(r.resource)));
            }

            // A rule is kept only if every condition matches; reduce starts at true, so a rule
            // with no conditions is always kept. A condition naming a field the resource's own
            // class does not declare evaluates to false.
            return filter(rules, r -> {
                return Observable.from(translateConditions(user, r.conditions).entrySet())
                        .map(e -> {
                        try {
                            // Condition keys are snake_case and become camelCase field names:
                            // "user_id" is looked up as field userId.
                            String variable = CaseUtils.toCamelCase(e.getKey(), false, '_');
                            Field  field    =  resource.getClass().getDeclaredField(variable);
                            field.setAccessible(true);

                            // Uses equals, so the value types must agree; for example, Integer 5
                            // does not equal Long 5. A null value matches a null field.
                            return Objects.equals(e.getValue(), field.get(resource));
                        } catch (NoSuchFieldException | IllegalAccessException ex) {
                            return false;
                        }
                    }).reduce(true, (a, b) -> a && b)
                    .toBlocking()
                    .first();
            });
        } else {
            return new LinkedList<>();
        }
    }



    /* ========================== */
    /* == Rx Helper Methods    == */
    /* ========================== */

    private Collection<Rule> filter(Collection<Rule> rules, Func1<Rule, Boolean> predicate) {
        return Observable.from(rules)
                .filter(predicate)
                .toList()
                .toBlocking()
                .first();
    }

    private Map<String, Object> translateConditions(User user, Map<String, Object> conditions) {
        // The rule's map is copied so that substitutions never change the stored rule. The value
        // "$current_user_id" becomes user.id; for example, {"user_id":"$current_user_id"} with
        // user id 7 becomes {"user_id":7}.
        Map<String, Object> transcribedConditions = new HashMap<>(conditions);
        for (Map.Entry<String, Object> entry : transcribedConditions.entrySet()) {
            switch (String.valueOf(entry.getValue())) {
                case "$current_user_id": entry.setValue(user.id);
                default:break;
            }

            transcribedConditions.put(entry.getKey(), entry.getValue());
        }

        return transcribedConditions;
    }

}
