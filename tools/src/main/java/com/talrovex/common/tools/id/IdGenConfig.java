/*
 * Binds the talrovex.tools.id properties and configures IdUtils in two stages. When this bean is
 * initialised, afterPropertiesSet requires the machine and data-centre ids and installs snowflake
 * generators built from them. Later, once every singleton exists, the returned callback lets an
 * optional bean qualified idGen replace the default generator, and it stores all IdGen beans in
 * IdUtils.idGenMap.
 */
package com.talrovex.common.tools.id;

import java.util.Objects;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.Assert;

/**
 * ID 生成 Bean 配置
 */
@Data
@Configuration
@ConfigurationProperties("talrovex.tools.id")
@EnableConfigurationProperties(IdGenConfig.class)
public class IdGenConfig implements InitializingBean {

    private final static Logger log = LoggerFactory.getLogger(IdGenConfig.class);

    private Integer macId;
    private Integer idcId;
    /**
     * Optional; when unset, the date-based generator reuses macId, so macId 3 with no dateMacId
     * gives a date generator with id 3.
     */
    private Integer dateMacId;


	@Bean
	public SmartInitializingSingleton userIdGen(@Qualifier("idGen")@Autowired(required = false) IdGen idGen,
                                                @Qualifier("dateIdGen")@Autowired(required = false) IdGen dateIdGen,
                                                ApplicationContext applicationContext) {
		// As a SmartInitializingSingleton this runs only after all singletons are created, so a
		// user idGen bean overrides the snowflake generator installed earlier; dateIdGen is only
		// logged.
		return () -> {
			if (Objects.nonNull(idGen)) {
				log.info("Used IdGen: {}", idGen);
				IdUtils.applyNewIdGen(idGen);
			}
			if(Objects.nonNull(dateIdGen)){
                log.info("Used DateIdGen: {}", dateIdGen);
            }

			try{
			    IdUtils.idGenMap = applicationContext.getBeansOfType(IdGen.class);
            }catch (Exception e){
                log.warn("Non IdGen Bean Found.");
            }
		};
	}

    @Override
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(macId, "机器ID不能为空！talrovex.tools.id.mac-id");
        Assert.notNull(idcId, "数据中心ID不能为空！talrovex.tools.id.idc-id");
        IdUtils.applySnowFlakeGen(idcId, macId);
        IdUtils.applySnowFlakeDateIdGen(Objects.isNull(dateMacId)?macId:dateMacId);
    }
}
