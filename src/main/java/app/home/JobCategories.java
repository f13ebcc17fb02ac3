/*
 * Supplies the occupation picker data as a two-level table that maps a category label to a list of
 * job titles. Each private getter turns one literal into a list, with titles separated by the
 * ideographic comma 、. getCategories calls every getter and puts the results in a LinkedHashMap,
 * so the map's iteration order is the put order. Nothing is cached: each getCategories call builds
 * a new map and new lists, and getInstance hands out the single shared object.
 */
package app.home;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class JobCategories {
    /**
     * Created lazily by getInstance on its first call and then returned by every later call; the
     * class holds no other state.
     */
    private static JobCategories instance;

    // IT/互联网/通信
    private List<String> getItJobs() {
        // The first entry, 不限, is the "any" option; every list except the student one begins with
        // it.
        String itStr = "不限、IT工程师、程序员、测试工程师、运维工程师、互联网运营、IT技术管理、项目管理、UI设计、产品经理、网络推广、通信工程师、电子工程师";
        // replaceAll first drops every ASCII space, so spacing around a separator cannot end up in
        // a title, and split then cuts on 、. Arrays.asList gives a fixed-size list: callers may
        // set elements, but add or remove throws UnsupportedOperationException. Every getter below
        // repeats this pattern.
        return Arrays.asList(itStr.replaceAll(" ", "").split("、"));
    }

    // 传媒/艺术
    private List<String> getMediaJobs() {
        String mediaStr = "不限、主编、作家、撰稿人、文案、记者、出版发行、音乐、舞蹈、美术绘画、艺术收藏、传媒从业者";
        return Arrays.asList(mediaStr.replaceAll(" ", "").split("、"));
    }

    // 法律/财务/咨询
    private List<String> getLegalJobs() {
        String legalStr = "不限、财务、会计师、审计师、律师、法务、翻译、咨询顾问、心理咨询师";
        return Arrays.asList(legalStr.replaceAll(" ", "").split("、"));
    }

    // 服务业
    private List<String> getServiceJobs() {
        String serviceStr = "不限、服务员、收银员、送餐员、餐饮管理、酒店管理、厨师、厨工、咖啡师、店员、导购员、售货员、店长、导游、美容师、美发师、健身教练、技师、家政服务、婚庆服务";
        return Arrays.asList(serviceStr.replaceAll(" ", "").split("、"));
    }

    // 个体经营
    private List<String> getIndividualBusinessJobs() {
        String businessStr = "不限、个体经营、私营企业主、经销商、网店店主";
        return Arrays.asList(businessStr.replaceAll(" ", "").split("、"));
    }

    // 单例
    public static JobCategories getInstance() {
        // The object has no per-call state, so all callers can share it; getCategories still
        // builds fresh lists on each call.
        if (instance == null) {
            synchronized (JobCategories.class) {
                instance = new JobCategories();
            }
        }
        return instance;
    }

    // 高级管理
    private List<String> getSeniorManagementJobs() {
        String managementStr = "不限、总经理、副总经理、合伙人、中层管理、企业高管、公司董事";
        return Arrays.asList(managementStr.replaceAll(" ", "").split("、"));
    }

    // 广告/市场/公关
    private List<String> getMarketingJobs() {
        String marketingStr = "不限、市场营销、市场推广、公关媒介、品牌策划、活动策划、设计师、动画师、广告从业师";
        return Arrays.asList(marketingStr.replaceAll(" ", "").split("、"));
    }

    // 建筑/房地产
    private List<String> getRealEstateJobs() {
        String realEstateStr = "不限、装修装潢、房产经纪、置业顾问、建筑工程师、房产开发、房产策划、工程承包、工程管理、工程造价、物业管理、物业招商、物业保安";
        return Arrays.asList(realEstateStr.replaceAll(" ", "").split("、"));
    }

    // 教育/培训
    private List<String> getEducationJobs() {
        String educationStr = "不限、教师、幼师、培训师、讲师、助教、教务管理、大学教授";
        return Arrays.asList(educationStr.replaceAll(" ", "").split("、"));
    }

    // 金融/投资/保险
    private List<String> getFinanceJobs() {
        String financeStr = "不限、投资人、股票基金、金融证券、期货外汇、保险从业、银行从业、拍卖担保";
        return Arrays.asList(financeStr.replaceAll(" ", "").split("、"));
    }

    // 农林牧渔
    private List<String> getAgricultureJobs() {
        String agriculturalStr = "不限、花艺师、园艺师、种植业、养殖业、林牧业、渔业、农场主";
        return Arrays.asList(agriculturalStr.replaceAll(" ", "").split("、"));
    }

    // 人事/行政
    private List<String> getAdminJobs() {
        String adminStr = "不限、客服、前台、文员、秘书、行政助理、人事行政、人事行政管理";
        return Arrays.asList(adminStr.replaceAll(" ", "").split("、"));
    }

    // 生产/贸易
    private List<String> getManufacturingJobs() {
        String manufactureStr = "不限、普工、技工、质检QC、物料管理PMC、生产管理、副厂长、厂长、外贸、跨境电商、采购、贸易、批发商";
        return Arrays.asList(manufactureStr.replaceAll(" ", "").split("、"));
    }

    // 物流/运输/交通
    private List<String> getLogisticsJobs() {
        String logisticsStr = "不限、快递员、送货员、司机、物流专员、仓库管理、物流管理、驾校教练、乘务员、空乘、飞行员、长途货运、海运";
        return Arrays.asList(logisticsStr.replaceAll(" ", "").split("、"));
    }

    // 销售/业务
    private List<String> getSalesJobs() {
        String salesStr = "不限、销售、业务员、业务跟单、市场拓展、销售管理";
        return Arrays.asList(salesStr.replaceAll(" ", "").split("、"));
    }

    // 在校学生
    private List<String> getStudentJobs() {
        // The literal has no 、, so split returns a one-element array and the list is just [在校学生],
        // with no 不限 entry.
        String studentStr = "在校学生";
        return Arrays.asList(studentStr.replaceAll(" ", "").split("、"));
    }

    // 医疗/制药/生物
    private List<String> getMedicalJobs() {
        String medicalStr = "不限、医生、护士、药剂师、兽医、营养师、医疗管理、医疗器械、生物工程";
        return Arrays.asList(medicalStr.replaceAll(" ", "").split("、"));
    }

    // 影视/传媒
    private List<String> getFilmMediaJobs() {
        String filmMediaStr = "不限、演员艺人、模特、艺人经纪人、主持人、主播、导演、摄影师、影视制作、制片人、影视从业者";
        return Arrays.asList(filmMediaStr.replaceAll(" ", "").split("、"));
    }

    // 政府/单位
    private List<String> getGovernmentJobs() {
        String governmentStr = "不限、公务员、军人、警察、单位管理、政府机构从业、科研管理";
        return Arrays.asList(governmentStr.replaceAll(" ", "").split("、"));
    }

    // 自由职业
    private List<String> getFreelanceJobs() {
        String freelanceStr = "不限、自由职业";
        return Arrays.asList(freelanceStr.replaceAll(" ", "").split("、"));
    }

    /**
     * Makes twenty puts, and their order is the map's iteration order. The keys are the strings
     * written here, not the comments above the getters, so a lookup must use these exact labels.
     */
    public LinkedHashMap<String, List<String>> getCategories() {
        LinkedHashMap<String, List<String>> categories = new LinkedHashMap<>();
        // The top key 不限 maps to the freelance list, [不限, 自由职业], rather than to a list of its own.
        categories.put("不限", getFreelanceJobs());
        categories.put("销售/业务", getSalesJobs());
        categories.put("人事/行政", getAdminJobs());
        categories.put("生产/贸易", getManufacturingJobs());
        categories.put("物流/运输/交通", getLogisticsJobs());
        categories.put("服务业", getServiceJobs());
        categories.put("个体经营", getIndividualBusinessJobs());
        categories.put("高级管理", getSeniorManagementJobs());
        categories.put("金融/投资/保险", getFinanceJobs());
        categories.put("建筑/房地产", getRealEstateJobs());
        categories.put("影视/媒体", getFilmMediaJobs());
        categories.put("广告/市场/公关", getMarketingJobs());
        categories.put("传媒/艺术", getMediaJobs());
        categories.put("医疗/制药/生物", getMedicalJobs());
        categories.put("法律/财务/咨询", getLegalJobs());
        categories.put("IT/互联网/通信", getItJobs());
        categories.put("教育/培训", getEducationJobs());
        categories.put("政府/单位", getGovernmentJobs());
        categories.put("在校学生", getStudentJobs());
        categories.put("农林牧渔", getAgricultureJobs());
        return categories;
    }
}
