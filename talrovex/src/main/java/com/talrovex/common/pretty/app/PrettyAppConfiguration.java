package com.talrovex.common.pretty.app;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Imported by EnableTalroVexDateSplit; scans this package for MongoDateSplitUtil.
 */
@Configuration
@ComponentScan
public class PrettyAppConfiguration {

}
