/*
 * Filters component items by the module they belong to, and builds the module options shown as a
 * filter group. createOptions works in one of two ways. If the filter was built without content
 * types, it groups the given items by their module configuration. Otherwise it ignores the items
 * and makes an option for each configured module of each listed type. The options are then
 * deduplicated and sorted. apply keeps the items whose ModuleComponent id and TypeStringComponent
 * type match a selected ModuleOption. The group's predicate disables some options while
 * required-only or deadline options are selected.
 */
package com.elberex.core.providers.filter.components

import com.elberex.core.data.ComponentData
import com.elberex.core.data.ContentTypeConverter
import com.elberex.core.data.ModuleComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.di.lazyInject
import com.elberex.core.providers.filter.Filter
import com.elberex.core.providers.filter.FilterGroup
import com.elberex.core.providers.filter.FilterOption
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.configuration.ConfigurationModule
import com.elberex.core.utils.CoreStringProvider

class ModuleComponentFilter(private val contentTypes: List<String>? = null) : Filter {
    /**
     * Equality uses only moduleId and contentTypes, ignoring title and order. So toSet in
     * createOptions merges two options for the same module and types, even when their titles
     * differ.
     */
    class ModuleOption(title: String, val moduleId: Int, val contentTypes: List<String>, val order: Int) : FilterOption(title) {
        constructor(title: String, moduleId: Int, contentType: String) : this(title, moduleId, listOf(contentType), 0)

        override fun equals(other: Any?): Boolean {
            return other is ModuleOption && moduleId == other.moduleId && contentTypes == other.contentTypes
        }

        override fun hashCode(): Int {
            return moduleId * 31 + contentTypes.hashCode()
        }
    }

    class FilterItemComparator : Comparator<ModuleOption> {
        private val attestationOrder = arrayOf("tests", "interviews", "competency")

        /**
         * Compares only the first content type of each side, and returns null unless both are in
         * array. For example, "tests" against "competency" compares index 0 with 2 and gives a
         * negative result.
         */
        private fun compareCustom(array: Array<String>, leftTypes: List<String>, rightTypes: List<String>): Int? {
            val leftType = leftTypes.firstOrNull()
            val rightType = rightTypes.firstOrNull()
            if (leftType in array && rightType in array) {
                return array.indexOf(leftType).compareTo(array.indexOf(rightType))
            }
            return null
        }

        override fun compare(o1: ModuleOption, o2: ModuleOption): Int {
            val custom = compareCustom(attestationOrder, o1.contentTypes, o2.contentTypes)
            if (custom != null) {
                return custom
            }
            // Falls back to the module order when the custom ordering does not decide.
            return o1.order.compareTo(o2.order)
        }

    }

    private val configurationManager by lazyInject<ConfigurationManager>()
    private val stringProvider by lazyInject<CoreStringProvider>()
    private val moduleDescriptionProvider by lazyInject<ModuleDescriptionProvider>()
    private val contentTypeConverter by lazyInject<ContentTypeConverter>()

    private val disabledByRequiredOnlyFilter = arrayOf("tests", "interviews")
    private val disabledByDeadlineFilter =
        arrayOf("tests", "interviews", "events")
    private val splitByContentType = listOf("evaluations")
    private val filterComparator = FilterItemComparator()

    /**
     * No selected ModuleOption means no filtering, so items are returned as they came. Otherwise
     * each option filters the full list on its own, and the per-option results are concatenated in
     * option order.
     */
    override fun apply(items: List<ComponentData>, arguments: List<FilterOption>): List<ComponentData> {
        val options = arguments.filterIsInstance<ModuleOption>()
        return options.ifEmpty {
            return items
        }.map { option ->
            items.filter { data ->
                val moduleComponent = data.data[ModuleComponent::class.java] as? ModuleComponent
                if (moduleComponent != null && moduleComponent.moduleId == option.moduleId) {
                    val typeStringComponent = data.data[TypeStringComponent::class.java] as? TypeStringComponent
                    // An item without a TypeStringComponent yields null, which never matches the
                    // non-null type strings.
                    option.contentTypes.contains(typeStringComponent?.type)
                } else {
                    false
                }
            }
        }.flatten()
    }

    override fun createOptions(items: List<ComponentData>): FilterGroup {
        val options: List<ModuleOption> = if (contentTypes.isNullOrEmpty()) {
            // The group key is the module configuration for the ModuleComponent id. Failing that,
            // it is the support module found from the item's type string. Items with neither get a
            // null key, and that group produces no options.
            items.groupBy { data ->
                (data.data[ModuleComponent::class.java] as? ModuleComponent)?.let { component -> configurationManager.getModuleConfiguration(component.moduleId) }
                    ?: (data.data[TypeStringComponent::class.java] as? TypeStringComponent)?.type?.let { contentTypeConverter.toModuleType(it) }?.let { moduleType -> configurationManager.getSupportModuleConfiguration(moduleType) }
            }.map { (module, components) ->
                module ?: return@map emptyList<ModuleOption>()
                // Split modules give one option per component, each holding only that component's
                // type. Components sharing a type produce equal options that toSet later merges.
                if (splitByContentType.contains(module.type)) {
                    components.map { component ->
                        val componentType = (component.data[TypeStringComponent::class.java] as? TypeStringComponent)?.type
                        componentType?.let {
                            ModuleOption(getContentTypeTitle(componentType, module) ?: "", module.id, listOf(componentType), module.order ?: 0)
                        }
                    }.filterNotNull()
                } else {
                    // An empty configured title falls back to the module description, then to an
                    // empty string.
                    val title: String = if (module.title.isNullOrEmpty()) {
                        moduleDescriptionProvider.getModuleDescription(module.id)?.title ?: ""
                    } else {
                        module.title!!
                    }
                    // A single option covers every type string found in the group, so apply
                    // matches all of them.
                    listOf(ModuleOption(
                        title,
                        module.id,
                        components.mapNotNull { (it.data[TypeStringComponent::class.java] as? TypeStringComponent)?.type },
                        module.order ?: 0
                    ))
                }
            }.flatten()
        } else {
            // Each type that converts to a module type yields an option for every module
            // configured for it. Types that do not convert are skipped.
            contentTypes.flatMap { type ->
                contentTypeConverter.toModuleType(type)?.let { moduleType ->
                    configurationManager.getModuleConfigurationForType(moduleType).map { module ->
                        ModuleOption(getContentTypeTitle(type, module) ?: "", module.id, listOf(type), module.order ?: 0)
                    }
                } ?: emptyList()
            }
        }.toSet().sortedWith(filterComparator)
        // Module options are disabled for some content types while the required-only or a deadline filter is active
        return FilterGroup(stringProvider.filterModulesString, null, 2, options, { option, arguments ->
            if (option is ModuleOption) {
                val requiredComponentFilterOptions = arguments.filterIsInstance<RequiredComponentFilter.RequiredOption>()
                val hasRequired = requiredComponentFilterOptions.isNotEmpty()
                val deadlineStatusComponentFilterOptions = arguments.filterIsInstance<DeadlineStatusComponentFilter.DeadlineStatusOption>()
                // future is true when no deadline option is selected, or when any selected one has
                // type 0.
                val future = deadlineStatusComponentFilterOptions.isEmpty() || deadlineStatusComponentFilterOptions.any { filterOption -> filterOption.type == 0 }
                // For example, an "events" option is disabled when only a deadline option of type
                // 1 is selected. A "tests" option is disabled whenever a RequiredOption is
                // selected.
                !((disabledByRequiredOnlyFilter.any { option.contentTypes.contains(it) } && hasRequired) || (disabledByDeadlineFilter.any { option.contentTypes.contains(it) } && !future))
            } else {
                true
            }
        })
    }

    /**
     * Singular and plural forms of interviews and tests share one fixed title. Other types use the
     * module title or its description, and may return null, which callers turn into an empty
     * string.
     */
    private fun getContentTypeTitle(type: String, configurationBean: ConfigurationModule): String? {
        return when (type) {
            "interviews", "interview" -> stringProvider.surveysFilterTitle
            "tests", "test" -> stringProvider.testsFilterTitle
            else -> {
                if (configurationBean.title.isNullOrEmpty()) {
                    moduleDescriptionProvider.getModuleDescription(configurationBean.id)?.title
                } else {
                    configurationBean.title
                }
            }
        }
    }
}
